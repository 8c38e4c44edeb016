/*
 * Provides static HTTP helpers: opening a GET stream, posting a URL-encoded form through
 * HttpURLConnection, and posting multipart bodies with files over a raw Socket. Form posts read a
 * 200 body through readString or, for gzip-encoded responses, readGzipString; both drain the
 * stream into memory, close it and decode with the given charset. The multipart path first
 * computes Content-Length from the parameters and files, then writes headers, text parts, file
 * parts and a closing boundary, and parses the status line itself with parseStatusCode. File names
 * containing a slash are read from disk, and other names are opened as assets through the
 * ImageLoader singleton. Failures while connecting, writing or reading are caught and printed or
 * logged, so callers get null or an empty string instead of an exception.
 */
package com.alnevio.single.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

public class HttpUtil {
	/**
	 * 从HTTP状态行中解析状态码，解析不到时返回-1
	 */
	private static int parseStatusCode(String statusLine){  
        int statusCode = -1;  
        if(statusLine != null){  
            statusLine = statusLine.trim();  
            // Takes the three characters after the first space. For example, "HTTP/1.1 200 OK" has
            // its first space at 8, giving substring(9, 12) = "200" and the result 200. With no
            // space, indexOf gives -1, so firstSpaceIndex is 0 and -1 is returned.
            int firstSpaceIndex = statusLine.indexOf(" ") + 1;  
            if(firstSpaceIndex != 0){  
                int secondSpaceIndex = firstSpaceIndex + 3;  
                // Clamping the end index keeps a status line cut short from throwing on substring.
                // A non-numeric piece makes parseInt throw NumberFormatException, which
                // postMultipart catches.
                if(secondSpaceIndex > statusLine.length()) secondSpaceIndex = statusLine.length();  
                String statusStr = statusLine.substring(firstSpaceIndex, secondSpaceIndex);  
                statusCode = Integer.parseInt(statusStr);  
            }  
        }  
        return statusCode;  
    }  

	/**
	 * 从给定的url获取输入流
	 * @param urlString 服务器路径
	 * @param timeout 读取超时时间，不大于0时不设置
	 */
    public static InputStream openUrlStream(String urlString, int timeout) {
    	
        HttpURLConnection conn = null;
        InputStream inputStream = null; 
        try {
        	URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            if(timeout>0)
            	conn.setReadTimeout(timeout);  
            // Returns the live response stream; the caller must close it, and the connection is
            // not disconnected here. The timeout is in milliseconds and covers reads only. An
            // error status makes getInputStream throw, so that case also ends in the catch and
            // returns null.
            inputStream = conn.getInputStream();
        } catch (Exception e) {
            closeQuietly(inputStream);
			Log.d("SocialSdk-Single", e.toString());
        }
        return inputStream;
    }
    /**
     * 读取输入流为字符串，读取后关闭输入流
     */
    private static String readString(InputStream inputStream, String charset) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len;
        // Copies in 1024-byte chunks until read returns -1, and decodes only once at the end, so a
        // multi-byte character split across two chunks is still decoded correctly.
        while ((len = inputStream.read(buf)) != -1) {
            bos.write(buf, 0, len);
        }
        byte[] buffer = bos.toByteArray();
        bos.close();
        // The input stream is closed here, so callers must not read from it afterwards.
        inputStream.close();
        return new String(buffer, charset);
    }
    /**
     * 以表单方式POST参数，返回响应内容；url或参数为空时返回null
     */
    public static String postForm(String urlStr, Map params){
    	String resultData=null;  
        OutputStream out=null;
        DataOutputStream dos=null;
        HttpURLConnection httpConn = null;
        // 处理结果实例  
        String result="";  
 	   // Returns null without connecting when the url is empty or params is null or empty.
 	   // Otherwise it returns the body on status 200, and an empty string for any other status or
 	   // any caught failure, because result starts as "".
 	   if(!TextUtils.isEmpty(urlStr) && params!=null && !params.isEmpty()){
  
	        URL url=null;
			try {
				url = new URL(urlStr);
			} catch (MalformedURLException e2) {
				// A malformed url leaves url null, so the request is skipped and the method
				// returns "".
				DebugLog.logDebug(e2.getMessage());
				e2.printStackTrace();
			}
	        if(url!=null){
		        try {  
		            // 通过远程url连接对象打开一个连接，强转成httpURLConnection类  
		            httpConn = (HttpURLConnection)url.openConnection();
		            // 设置连接输出流为true,默认false（post 请求是以流的方式隐式的传递参数）  
		            httpConn.setDoOutput(true);  
		            // 设置连接输入流为true  
		            httpConn.setDoInput(true);  
		            // 超时时间  设置为6秒
		            httpConn.setReadTimeout(6000);  
		            // 设置请求方式为post  
		            httpConn.setRequestMethod("POST");  
		            // post请求缓存设为false  
		            httpConn.setUseCaches(false);  
		            // 设置该HttpURLConnection实例是否自动执行重定向  
		            httpConn.setInstanceFollowRedirects(false); 
		            
		            // 连接，从上述url.openConnection()至此的配置必须要在connect之前完成，要注意的是connection.getOutputStream会隐含的进行connect
		            httpConn.setRequestProperty("Connection", "Keep-Alive");
		            httpConn.setRequestProperty("Charset", "UTF-8");
		            // The Content-Type matches the body built below, which is key=value pairs
		            // joined by '&'.
		            httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		            httpConn.connect();  
		          
		            // 获取URLConnection对象对应的输出流  
		            out = new DataOutputStream(httpConn.getOutputStream());
		            // dos and out are the same stream. The body is sent with writeBytes, which
		            // keeps only the low byte of each char; this loses nothing here because
		            // URLEncoder output is all ASCII.
		            dos = (DataOutputStream) out;  
		            // 组装post数据  
		            int charIndex = 0;
		            // Pairs follow keySet iteration order, and charIndex keeps the first pair from
		            // getting a leading '&'. For example, {a=1, b="x y"} becomes "a=1&b=x+y",
		            // since URLEncoder turns a space into '+'. Keys must be Strings because of the
		            // cast. A null value makes toString throw, and the catch turns that into the
		            // "" result.
		            String param = "";
		            for(Object o:params.keySet()){
		            	
		            	String key = (String)o;
		            	if(charIndex == 0)
		            		param = param + URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(params.get(key).toString(), "UTF-8");
		            	else {
		            		param = param + "&" + URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(params.get(key).toString(), "UTF-8");
						}
		            	charIndex ++;
		            }  
		            // 正式将参数数据传递到远程主机  
		            dos.writeBytes(param);
		            
		            // 根据ResponseCode判断连接是否成功  
		            int responseCode = httpConn.getResponseCode();  
		            // getResponseCode sends the written body and reads the status. Redirects are
		            // switched off above, so a 3xx is returned as-is and, like every non-200 code,
		            // gives "". On 200 the body is un-gzipped when Content-Encoding is gzip, then
		            // decoded as UTF-8.
		            if (responseCode == 200) {  
		                // 得到输入流  
		                InputStream is = httpConn.getInputStream();
		                // 获取字符串  
		            	if("gzip".equals(httpConn.getContentEncoding()))
		            		result = readGzipString(is, "UTF-8");
		            	else
		            		result = readString(is, "UTF-8");  
		            } else {  
		                result = "";  
		            }  
		        } catch (IOException e) {
		        	e.printStackTrace();
		        } catch (Exception e) {
		            e.printStackTrace();
		        }finally{
		        	// 释放资源  
		        	try {
			            // Closing the DataOutputStream also closes the connection's output stream,
			            // and disconnect then releases the connection. An IOException during this
			            // cleanup is only printed.
			            if(out!=null){
							dos.flush();
				            dos.close();  
			            }
						if(httpConn!=null){
							httpConn.disconnect();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
		        }
	        }
	        // For a non-empty url and params, result is a string by this point, so only the
	        // empty-input case returns null.
	        resultData = result;
	        DebugLog.logDebugSecondary("resultData -- "+resultData);
	       
	    }
		return resultData;
    }  
    /**
     * Wraps one file field in a map and delegates. filePath therefore follows the same rule: a
     * name with a slash is read from disk, and anything else is opened as an asset.
     */
    public static String postWithFile(String url,Map params, String fileKey, String filePath) {
    	Map<String,String> files = new HashMap<String,String>();
    	files.put(fileKey, filePath);
    	return HttpUtil.postMultipart (url, params,files);
    }
    /**
     * 通过Socket以multipart/form-data方式上传参数和文件，返回响应中第一行含"{"的内容；失败时返回null
     */
    public static String postMultipart(String url, Map params ,Map fileMap) {
		// 取得发送数据的长度  
			String resultData = null;
	        // The first pass adds up the byte size of everything written after the blank header
	        // line, because Content-Length must be sent before the body. Text is measured with
	        // getBytes in the platform default charset, the same encoding used when writing.
	        int dataLength = 0; 
	        String boundary = "---------------------------7da2137580612";
	        if(fileMap!=null){
		        for(Object key:fileMap.keySet()){
		            String inputName = (String) key;
		            String fileName = fileMap.get(key).toString();
		              
		            String fileData = "--"+boundary+"\r\n"
		                                    +"Content-Disposition: form-data;name=\""+inputName+"\";filename=\""+FileUtil.getFileName(fileName)+"\"" +"\r\n"
		                                    + "Content-Type: application/octet-stream\r\n\r\n"+"\r\n";
		              
		            dataLength += fileData.getBytes().length;
		              
		            // 取得发送文件的长度  
		            int fileLen = 0;
		            // For a name containing "/", File.length is added; that is 0 when the file is
		            // absent. Any other name is an asset: its available() count is added, and an
		            // asset that cannot be opened adds nothing.
		            if(fileName.indexOf("/")!=-1){
		            	File file = new File(fileName);
		            	dataLength = (int) (file.length() + dataLength);
		            }else{
	            		InputStream fr = ImageLoader.getInstance().openAsset(fileName);
				        if(fr!=null){
					        try{  
					            fileLen = fr.available();
					            dataLength += fileLen;
						    } catch (Exception e) {
						        e.printStackTrace();
						    } finally{
						       try{
				                   fr.close(); 
							    }catch (Exception ex2) {}
					        }
				        }
		            }
		        }
	        }
	        
	        StringBuilder  fileInfo = new StringBuilder();
	        // Each parameter becomes one part: boundary line, Content-Disposition with the key, a
	        // blank line, the value's toString, then CRLF. params must be non-null and hold
	        // non-null values, because this loop runs outside the try.
	        for(Object key:params.keySet()){
	             fileInfo.append("--");
	             fileInfo.append(boundary);
	             fileInfo.append("\r\n");
	             fileInfo.append("Content-Disposition: form-data; name=\""+key+"\"\r\n\r\n");
	             fileInfo.append(params.get(key).toString());
	             fileInfo.append("\r\n");
	          }
	          String textEntity = fileInfo.toString();
	          dataLength += textEntity.getBytes().length;
	          // The closing boundary is counted here and written after every part.
	          String endLine = "-----------------------------7da2137580612--\r\n";  
	          dataLength += endLine.getBytes().length;
	        
	          String rn="\r\n";
	        // 与服务器建立连接
	        Socket             client = null;  
	        BufferedReader     input  = null;  
	        OutputStream            output = null;
			try {  
				int port = 80;
		        // Port 80 is used when the URL has no explicit port. The request is written by
		        // hand over a plain socket, and the URL scheme is never examined. The request line
		        // uses getFile, which is path plus query, or "/" when that is empty.
		        URL parsedUrl = new URL(url);
		    	if(parsedUrl.getPort() == -1)
			        port = 80;
			    else
			        port = parsedUrl.getPort();
	            client = new Socket(InetAddress.getByName(parsedUrl.getHost()), port);  
	            // 设置读取数据超时
	            client.setSoTimeout(6000);
	            // 得到Socket输出流  
	            output = client.getOutputStream();
	            // 写入POST请求行和请求头  
	            output.write(("POST "+(parsedUrl.getFile().length() == 0 ? "/" : parsedUrl.getFile())+" HTTP/1.1" + rn).getBytes());  
	            output.write(("Accept: image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*" + rn).getBytes());  
	            output.write(("Accept-Language: zh-CN" + rn).getBytes());
  
	            // The boundary in Content-Type separates the parts. Content-Length is the
	            // first-pass total, and Host always repeats the port.
	            output.write(("Content-Type: multipart/form-data; boundary=" + boundary + rn).getBytes());  
	            output.write(("Content-Length: "+dataLength+rn).getBytes());
	            output.write(("Connection: Keep-Alive" + rn).getBytes());
	            output.write(("Host: "+parsedUrl.getHost()+":"+port + rn).getBytes());  
	            // A blank line ends the headers. The body follows: all text parts, then each file
	            // part, then endLine.
	            output.write(rn.getBytes());  
	            // 正式传输数据，先传非文件数据  
	             output.write(fileInfo.toString().getBytes());
	            // 再传文件数据
	            if(fileMap!=null){
		            // File parts are written in fileMap iteration order: boundary and part
		            // headers, then the raw content copied in 1024-byte chunks, then CRLF. If
		            // reading one file fails, the failure is printed, the part still ends with
		            // CRLF, and the loop moves on.
		            Set<Map.Entry<Object, Object>> fileSet = fileMap.entrySet();
		            for (Iterator<Map.Entry<Object, Object>> iter = fileSet.iterator(); iter.hasNext();) {

		                Map.Entry element = iter.next();

		                String inputName = (String) element.getKey();

		                String fileName = element.getValue().toString();
		                String fileStr = "Content-Disposition: form-data;name=\""+inputName+"\";filename=\""+FileUtil.getFileName(fileName)+"\"" + rn
	                        + "Content-Type: application/octet-stream" + rn + rn;
		                output.write(("-----------------------------7da2137580612"+rn+fileStr).getBytes()); 
		                File file = new File(fileName);  
		            	InputStream fr = null;
				        try{ 
				        	if(fileName.indexOf("/")!=-1){
				        		fr=new FileInputStream(file);
				        	}else {
				        		fr =  ImageLoader.getInstance().openAsset(fileName);
				        	}
						    byte[] buff=new byte[1024];
				            int len=0;
				            while((len=fr.read(buff,0,1024))!=-1){
				            	output.write(buff,0,len);
				            }
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							try{
					            if(fr != null) fr.close();
					    	} catch (Exception ex2) {
							}
						}
					    output.write(rn.getBytes());  
			         }
	            }
	            
	            output.write(endLine.getBytes());
	            
	            output.flush();
	            // The response is read as text lines in the platform default charset, and the
	            // first line is taken as the status line.
	            input = new BufferedReader(new InputStreamReader(client.getInputStream()));  
	            // 读取返回数据  
	            int statusCode = parseStatusCode(input.readLine());
	            String line;  
	            // Only for status 200 are the following lines scanned, headers and body alike; the
	            // first line containing "{" is returned, such as a one-line JSON body. If no such
	            // line comes, the loop ends at end of stream or when the 6-second socket read
	            // timeout throws, and null is returned.
	            if(statusCode == 200){
		            while((line = input.readLine()) != null){  
		               if(line.indexOf("{")!=-1){
		            	   resultData  = line;
		                   break;
		               }
		               
		            }
		            DebugLog.logDebugSecondary("resultData -- "+resultData);
	            }
	        }catch( Exception e ) {  
	            e.printStackTrace();   
	        }finally{  
	            // Closes output, reader and socket in that order, and ignores any exception raised
	            // while closing.
	            try {
            		if(output!=null)
            			output.close();
            		if(input!=null)
	            		input.close();  
            		if(client!=null)
            			client.close();
				} catch (Exception e2) {
				}
	        }
	        return resultData;  
	   }
  
	/**
	 * 关闭打开的流
	 */
	public static void closeQuietly(InputStream inputStream) {
		try {
			// A null stream is ignored, but an IOException from close is rethrown unchecked as
			// RuntimeException, so callers still see close failures.
			if (inputStream != null) {
				inputStream.close();
			}
		} catch (IOException e) {
			throw new RuntimeException("IOException occurred. ", e);
		}
	}	
	
	/**
     * 从gzip压缩的输入流获取字符串
     *
     * @param charset     编码方式
     * @throws IOException 读取失败时
     */
    private static String readGzipString(InputStream inputStream, String charset) throws IOException {
        // The GZIPInputStream constructor reads and checks the gzip header, so a body that is not
        // gzip fails here with IOException. The inflated bytes are buffered fully and decoded once
        // at the end.
        GZIPInputStream gStream = new GZIPInputStream(inputStream);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        byte[] buf = new byte[1024];
        int len;
        while ((len = gStream.read(buf)) != -1) {
            bos.write(buf, 0, len);
        }
        byte[] buffer = bos.toByteArray();
        bos.close();
        gStream.close();
        inputStream.close();
        return new String(buffer, charset);
    }
}
