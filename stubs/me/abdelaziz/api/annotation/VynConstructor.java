// Stand-in for the Vyn script runtime (not served by any registry): the constructor scripts call.
package me.abdelaziz.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.CONSTRUCTOR)
public @interface VynConstructor {
}
