/*
 * Plain result holder with public mutable fields; toString prints all three, showing a null msg or
 * data as null.
 */
package cn.dalvotor.commonsdk.entry;

/**
 * 服务端返回结果：code 为 0 表示成功，data 为返回的数据
 */
public class ResultInfo {
    public int code;
    public String msg;
    public String data;

    @Override
    public String toString() {
        return "ResultInfo{code=" + code + ", msg=" + msg + ", data=" + data + "}";
    }
}
