package net.valvarex.http;

import java.util.Map;

import net.valvarex.http.entity.Result;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Tag;
import retrofit2.http.Url;

/**
 * ip调用Api接口
 */
public interface DZBaseApi2
{
    /**
     * get请求(Object类型)
     *
     * @param url    接口地址
     * @param header 头部参数
     * @param data   提交数据
     * @return 请求返回结果
     */
    @GET()
    Call<Result<Object>> getApi(@Url String url, @HeaderMap Map<String, String> header, @Tag RequestBody data);

    /**
     * post请求(Object类型)
     *
     * @param url    接口地址
     * @param header 头部参数
     * @param data   提交数据
     * @return 请求返回结果
     */
    @POST()
    Call<Result<Object>> postApi(@Url String url, @HeaderMap Map<String, String> header, @Body RequestBody data);


}
