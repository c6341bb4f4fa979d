package de.pelrarix.bettercommands.customclasses.adc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Placed on a class or a method, and kept at runtime so reflection can read it.
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Command {
	// String members left unset read as the literal "none", not as an empty string.
	public String value() default "none";
	public String path() default "";
	//Default aliases
	public String[] aliases() default {};
	//If this command handles the subcommand "help"
	public boolean registerHelp() default false;
	//If help is only shown if player has sufficient permissions
	public boolean helpPermission() default true;
	public boolean requiresExplicitPermission() default false;
	// ONLY relevant for subcommand, does not show in help, but can still be executed
	public boolean showInHelp() default true;
	public boolean showPermission() default true;
	//ONLY relevant for subcommand, specifies whether we only show this command if we have the right permissions
	public boolean showOnPermission() default false;
	//Whether an error message shows the "prefix: Exception" or just "Exception"
	public boolean appendPrefixOnError() default true;
	
	// This also defaults to "none", so an unset root permission is that string and never null.
	public String rootPermission() default "none";

	// Value to clear existing permission for this command when plugin load
	public boolean clearPermission() default false;

	// register a prefix string for this command for messages send in a conversation started by this command
	// default "none" -> use previous prefix (e.g. of the parent command)
	public String prefix() default "none";

	public String permission() default "none";
}
