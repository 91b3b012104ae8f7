/*
 * Declares an empty public class with no fields or methods.
 */
package cn.zalnetec.cloud.ui.view;

public class LoadingView{
}
