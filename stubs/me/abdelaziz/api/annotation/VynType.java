// Stand-in for the Vyn script runtime (not served by any registry): a class scripts use by name.
package me.abdelaziz.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface VynType {
    /** The name scripts use; empty means the simple class name. */
    String name() default "";
}
