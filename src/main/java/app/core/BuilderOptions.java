package app.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Retained at runtime so it can be read from a type by reflection.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface BuilderOptions {

    /**
     * The name of the build function. Default "build".
     */
    String buildMethod() default "build";

    /**
     * The prefix of fluent methods. Default "with".
     */
    String withPrefix() default "with";
}
