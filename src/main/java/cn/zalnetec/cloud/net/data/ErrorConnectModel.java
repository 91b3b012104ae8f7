/*
 * Error object of the type NetWorkCallBack.onError takes, built either from an explicit code and
 * message or by copying both from another BaseData.
 */
package cn.zalnetec.cloud.net.data;

/**
 * 错误异常返回对象
 */
public class ErrorConnectModel extends BaseData {

    /**
     * 代码和错误信息可以自定义
     */
    public ErrorConnectModel(int rc, String msg) {
        this.setCode(rc);
        this.setMessage(msg);
    }

    /**
     * Copies only the code and message. A null baseModel throws NullPointerException on the first
     * getter call.
     */
    public ErrorConnectModel(BaseData baseModel) {
        this.setCode(baseModel.getCode());
        this.setMessage(baseModel.getMessage());
    }

}
