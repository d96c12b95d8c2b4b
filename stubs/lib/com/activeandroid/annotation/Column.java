// Replacement for ActiveAndroid's @Column (not served): maps a Model field to a table column.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
	enum ConflictAction { ROLLBACK, ABORT, FAIL, IGNORE, REPLACE }

	String name() default "";

	boolean unique() default false;

	ConflictAction onUniqueConflict() default ConflictAction.FAIL;
}
