package com.belromex.compontlib.http;

import java.io.File;
import java.util.HashMap;

import org.kymjs.kjframe.data.Entity;
import org.kymjs.kjframe.http.impl.BaseHttpManager;
import org.kymjs.kjframe.http.impl.HttpInputStreamListener;
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener;
import org.kymjs.kjframe.http.impl.HttpPostListener;

/**
 * http请求网络管理者
 */
@Deprecated
public class HttpsManager {

	public static final int IS_DEFAULT = 0;// 默认类型
	public static final int IS_LIST = 1;// 数据列表类型
    public static final String GET_METHOD="get";
    public static final String POST_METHOD="post";
    public static final String PUT_METHOD="put";
    public static final String DELETE_METHOD="delete";
    public static final String PATCH_METHOD="patch";

    private static BaseHttpManager httpManager;

	public HttpsManager(BaseHttpManager httpManager) {
	    HttpsManager.httpManager=httpManager;
	}

	/**
	 * 普通请求 返回一个变量类型的结果
	 */
	public <T> void resolveResult(String url, String method,HashMap<String, String> paramMap, Class<T> clz, int type, HttpPostAdapterListener<T> listener) {
		httpManager.resolveResult(url,method,paramMap,clz,type,listener);
	}

	/**
	 * 请求图片上传 返回实体Entity 数据模型传输格式为表单格式
	 * 
	 * @param url 请求的路径
	 * @param file 上传的文件
	 * @param key 文件上传的服务端键值对
	 * @param fileName 上传文件的文件名
	 * @param entityCls 实现builder模型的builder对象
	 * @param httpPostListener 网络请求监听对象
	 */
	public <T extends Entity> void postUploadMoreImages(String url, File file, String key, String fileName, Entity.Builder<T> entityCls, HttpPostListener httpPostListener) {
        httpManager.postUploadSingleImage(url,file,key,fileName,entityCls,httpPostListener);
	}

	/**
	 * 普通请求,构造为对象类型的Map 参数类型为集合变量 数据格式为表单形式
	 * @param url 请求的路径
	 * @param method 请求所带的方法
	 * @param paramMap map集合里面包含请求参数
	 * @param entityCls 实现builder模型的builder对象
	 * @param httpPostListener 网络请求监听对象
	 */
	public <T extends Entity> void resolveEntity(String url, String method, HashMap<String, String> paramMap, Entity.Builder<T> entityCls, HttpPostListener httpPostListener) {
        httpManager.resolveEntity(url,method,paramMap,entityCls,httpPostListener);
	}

    /**
     * 请求输入流返回
     * @param url 请求的路径
     * @param method 请求所带的方法
     * @param paramMap map集合里面包含请求参数
     * @param httpStreamListener 网络请求监听对象
     */
    public void resolveInputSteam(String url,String method, HashMap<String, String> paramMap,HttpInputStreamListener httpStreamListener){
        httpManager.resolveInputSteam(url,method,paramMap,httpStreamListener);
    }


	/**
	 * 普通请求,参数为json字符串 数据模型传输格式为json格式
	 * @param url 请求的路径
	 * @param paramMap json格式的请求参数
	 * @param entityCls 实现builder模型的builder对象
	 * @param httpPostListener 网络请求监听对象
	 */
	public <T extends Entity> void jsonResolveEntity(String url, String paramMap, Entity.Builder<T> entityCls,
			HttpPostListener httpPostListener) {
		httpManager.jsonResolveEntity(url,paramMap,entityCls,httpPostListener);
	}

	/**
	 * 数据模型传输格式为json格式
	 * 
	 * @param url 请求的路径
	 * @param paramMap json格式的请求参数
	 */
	public <T> void jsonResolvePut(String url, String paramMap, Class<T> clz, HttpPostAdapterListener<T> listener) {
		httpManager.jsonResolvePut(url,paramMap,clz,listener);
	}

	/**
	 * 请求返回一个Json对象
	 * @param url 请求的路径
	 * @param paramMap json格式的请求参数
	 * @param httpPostListener 网络请求监听对象
	 */
	public void jsonResolveJson(String url, String paramMap,
								HttpPostListener httpPostListener) {
        httpManager.jsonResolveJson(url,paramMap,httpPostListener);
	}


	/**
	 * 请求一个Json对象
	 * @param url 请求的路径
	 * @param method 请求所带的方法
	 * @param paramMap json格式的请求参数
	 * @param httpPostListener 网络请求监听对象
	 */
	public void jsonResolveJsonEntity(String url, String method,
			String paramMap, HttpPostListener httpPostListener) {
        httpManager.jsonResolveJsonEntity(url,method,paramMap,httpPostListener);
	}

	
	/**
	 * 请求返回一个指定泛型的数据
	 * @param paramMap json格式的请求参数
	 * @param isList IS_DEFAULT 或 IS_LIST
	 */
	public <T> void jsonResolveResult(String url, String paramMap, Class<T> baseEntityCls,int isList,
			HttpPostAdapterListener<T> httpListener) {
		httpManager.jsonResolveResult(url,paramMap,baseEntityCls,isList,httpListener);
	}

	/**
	 * 普通请求,构造为对象类型的Map 参数类型为集合变量 数据格式为表单形式
	 * 
	 * @param url 请求的路径
	 * @param method 请求所带的方法
	 * @param paramMap map集合里面包含请求参数
	 * @param httpPostListener 网络请求监听对象
	 */
	public void resolveJson(String url, String method, HashMap<String, String> paramMap,
			HttpPostListener httpPostListener) {
		httpManager.resolveJson(url,method,paramMap,httpPostListener);
	}
	

	/**
	 * 普通请求,构造为对象类型的Map 参数类型为集合变量
	 * 
	 * @param url 请求的路径
	 * @param method 请求所带的方法
	 * @param paramMap map集合里面包含请求参数
	 * @param httpPostListener 网络请求监听对象
	 */
	public void resolveVoid(String url, String method, HashMap<String, String> paramMap,
			HttpPostListener httpPostListener) {
		httpManager.resolveVoid(url,method,paramMap,httpPostListener);
	}
	

	/**
	 * 取消指定请求
	 * @param taskKey 请求的标识
	 */
	public void cancel(Object taskKey) {
		httpManager.cancel(taskKey);
	}
}
