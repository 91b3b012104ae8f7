/* Stand-in for MLink's @MLinkDefaultRouter (the MLink SDK is not served by any registry): marks
 * the activity a deep link without a registered key should open. Only a marker: the routing
 * itself goes through MLink.registerDefault. */
package com.zxinsight.mlink.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MLinkDefaultRouter {
}
