package library.base.bean;

import java.io.Serializable;

import library.http.HLRequestParamsEntity;

/**
 * Root of every response bean: the server's result code ("1" is success) and message, and the
 * parameters of the request that brought it.
 */
public class BaseHaloBean implements Serializable {
    public String iRet;
    public String info;
    public HLRequestParamsEntity requestParamsEntity;
}
