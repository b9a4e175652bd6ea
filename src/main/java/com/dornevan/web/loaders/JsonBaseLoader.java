/*
 * POSTs JSON parameters to a URL and turns the "d" object of the JSON reply into a success result.
 * Subclasses supply the URL, the request body and the parsing, and load runs the request
 * synchronously on the calling thread. Each call to load clears both stored results first, and
 * only the success result is filled afterwards; it can then be read through getLastResultSuccess.
 */
package com.dornevan.web.loaders;

import com.dornevan.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonBaseLoader<T, U>
{
	private T mResultSuccess;
	private U mResultError;
	
	public T getLastResultSuccess()
	{
		return this.mResultSuccess;
	}
	
	public U getLastResultError()
	{
		return this.mResultError;
	}
	
	/**
	 * Returns true only when the server answers HTTP 200 and the reply holds a "d" object that
	 * parseResult accepted. URL, I/O and JSON exceptions are logged and make load return false.
	 */
	public boolean load()
	{
		HttpURLConnection connection = null;
		BufferedReader reader = null;
        boolean result = false;
        // Clearing both results first keeps a failed call from leaving the previous result
        // readable.
        mResultSuccess = null;
        mResultError = null;
        try
        {   
        	String url = getUrl();
            connection = (HttpURLConnection)new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");   
            connection.setUseCaches (false);
            // Connecting may take up to 10 seconds and reading up to 40 seconds before an
            // IOException ends the call.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(40000);
           
        	connection.setRequestProperty("Content-Type", "application/json");
            connection.connect();
            
            JSONObject jsonParams = getJsonObjectParams();
            
            OutputStreamWriter wr = new OutputStreamWriter(connection.getOutputStream());
            wr.write(jsonParams.toString());
            wr.close();
         
            /*
             * READ THE RESULT
             */  
            int responseCode = connection.getResponseCode();
            if(responseCode == HttpURLConnection.HTTP_OK) 
            {
            	// The body is decoded as UTF-8 and read line by line, and a newline is appended
            	// after each line.
            	reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
            	StringBuilder rawResult = new StringBuilder();
            	String line;
            	while ((line = reader.readLine()) != null) rawResult.append(line + "\n");
                reader.close();
            	
            	if(rawResult.length() > 0 && !(rawResult.charAt(0) == '<' && rawResult.charAt(rawResult.length() - 1 ) == '>'))
            	{
            		// The payload sits under the key "d"; a reply without that key throws
            		// JSONException, which is caught below, so load returns false.
            		JSONObject resultObject = (new JSONObject(rawResult.toString())).getJSONObject("d");
                	if(resultObject != null)
                	{
                		mResultSuccess = parseResult(resultObject);
                		result = true;
                	}
            	}
            }
            else
            {
            	// A non-200 response only prints the status message, and result stays false.
            	System.out.println(connection.getResponseMessage());
            }
        }
        catch(MalformedURLException ex)
        {
        	LogUtils.d(getClass().toString(), ex.toString());
        }
        catch(IOException ex)
        {
        	LogUtils.d(getClass().toString(), ex.toString());
        }
        catch(JSONException ex)
        {
        	LogUtils.d(getClass().toString(), ex.toString());
        }
        finally
        {
        	// The connection is released in every outcome, whether the call succeeded or threw.
        	if(connection != null) connection.disconnect();
        }
        
        return result;
	}
	
	protected abstract T parseResult(JSONObject object);
	protected abstract U parseResultError(JSONObject object);
	protected abstract String getUrl();
	protected abstract JSONObject getJsonObjectParams();
}
