/*
 * Runtime-retained method annotation with one boolean flag, which is true when the annotation is
 * written without an argument.
 */
package de.pelrarix.bettercommands.customclasses.adc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Conversation {
	public boolean value() default true;
}
