/*
 * Runtime-retained method annotation holding one string; value has no default, so every use must
 * supply it.
 */
package de.pelrarix.bettercommands.customclasses.adc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Help {
	public String value();
}
