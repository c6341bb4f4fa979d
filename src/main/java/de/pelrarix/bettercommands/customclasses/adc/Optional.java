/*
 * Runtime-retained parameter annotation with one string value, which defaults to the literal text
 * "null", not a null reference.
 */
package de.pelrarix.bettercommands.customclasses.adc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface Optional {
	public String value() default "null";
}
