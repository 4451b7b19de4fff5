// Host stand-in (not the real host application): the plug-in framework's author annotation (no registry serves that framework).
package net.xeoh.plugins.base.annotations.meta;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Author {
	String name();
}
