/*
 * Empty presenter class with no fields or methods.
 */
package cn.zalnetec.cloud.ui.presenter;

public class MainPresenter {

}
