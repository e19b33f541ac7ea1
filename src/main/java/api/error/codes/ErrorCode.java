package api.error.codes;

/**
 * Describes the extended error codes in response in case of an error.
 */
public enum ErrorCode {

    /**
     * Each string is the mixed-case code from getValue() and differs from name(), so
     * valueOf("AuthFailure") throws IllegalArgumentException.
     */
    AUTHFAILURE("AuthFailure"),

    FAILEDOPERATION("FailedOperation"),

    INTERNALERROR("InternalError"),

    INVALIDPARAMETER("InvalidParameter"),

    INVALIDPARAMETERVALUE("InvalidParameterValue"),

    MISSINGPARAMETER("MissingParameter"),

    OPERATIONDENIED("OperationDenied"),

    RESOURCENOTFOUND("ResourceNotFound"),

    RESOURCEUNAVAILABLE("ResourceUnavailable"),

    UNAUTHORIZEDOPERATION("UnauthorizedOperation"),

    UNKNOWNPARAMETER("UnknownParameter"),

    UNSUPPORTEDOPERATION("UnsupportedOperation");


    /**
     * Set only in the constructor, so each constant keeps its string for the program's lifetime.
     */
    private String value;

    /**
     * Constructor
     *
     * @param value value of the constant
     */
    private ErrorCode(String value) {
        this.value = value;
    }

    /**
     * Get the value of the ErrorCode instance.
     *
     * @return the string value of the ErrorCode
     */
    public String getValue() {
        return value;
    }


}
