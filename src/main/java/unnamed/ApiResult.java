/*
 * Holds three strings, code, message and data, which start as "0", "" and "" and change only
 * through their setters; it extends BaseModel.
 */
package unnamed;

public class ApiResult extends BaseModel {
    private String code = "0";
    private String message = "";

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    private String data = "";

}
