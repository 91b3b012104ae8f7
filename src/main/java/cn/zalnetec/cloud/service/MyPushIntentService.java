/*
 * Declares an empty class with no members or behavior.
 */
package cn.zalnetec.cloud.service;

public class MyPushIntentService {

}
