// Stand-in for the Vyn script runtime (not served by any registry): a method scripts may call.
package me.abdelaziz.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface VynFunc {
}
