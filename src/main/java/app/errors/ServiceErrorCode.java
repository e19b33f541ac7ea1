/*
 * Defines a fixed set of service error kinds, each paired with a string code that getCode returns.
 */
package app.errors;

/**
 * 错误码
 */
public enum ServiceErrorCode {
    /**
     * 操作失败
     */
    FAILEDOPERATION("FailedOperation"),
    /**
     *内部错误
     */
    INTERNALERROR("InternalError"),
    /**
     *参数错误
     */
    INVALIDPARAMETER("InvalidParameter"),
    /**
     *参数取值错误
     */
    INVALIDPARAMETERVALUE("InvalidParameterValue"),
    /**
     *缺失参数错误
     */
    MISSINGPARAMETER("MissingParameter"),
    /**
     * 操作被拒绝
     */
    OPERATIONDENIED("OperationDenied"),
    /**
     * 资源不存在
     */
    RESOURCENOTFOUND("ResourceNotFound");

    /**
     * Set only by the constructor; no setter is shown, so each constant keeps its code.
     */
    private String code;
    ServiceErrorCode(String code){
        this.code = code;
    }

    /**
     * Returns the declared string, not the constant's name: INVALIDPARAMETER yields
     * "InvalidParameter".
     */
    public String getCode() {
        return code;
    }
}
