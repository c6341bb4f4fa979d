/*
 * Runtime-retained marker annotation for method parameters; it has no values, so only its presence
 * matters.
 */
package de.pelrarix.bettercommands.customclasses.adc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface Array {
}
