/*
 * Runs one RestClient request off the main thread and hands the response to a listener on the main
 * thread. The constructor only stores the request parts; execute() then runs doInBackground, which
 * builds and executes the client, and onPostExecute forwards its result.
 */
package com.fenratix.pasteasy.view.utility;

import android.os.AsyncTask;

import com.fenratix.pasteasy.core.utility.RestClient;

public class HttpClientTask extends AsyncTask<Void, Void, RestClient.Response>
{
	//region Fields
	private final String url;
	private final RestClient.HttpVerb verb;
	private final String body;

	private final OnHttpCallbackListener listener;
	//endregion

	//region Constructor
	public HttpClientTask(String url, RestClient.HttpVerb verb, String body, OnHttpCallbackListener listener)
	{
		this.url = url;
		this.verb = verb;
		this.body = body;

		this.listener = listener;
	}
	//endregion

	//region Methods
	@Override
	protected RestClient.Response doInBackground(Void... params)
	{
		RestClient client = new RestClient(url, verb, body);

		return client.execute();
	}

	@Override
	protected void onPostExecute(RestClient.Response response) 
	{	
		// Not reached if the task is cancelled, since AsyncTask then calls onCancelled instead.
		listener.onCompleted(response);
	}
	//endregion

	//region Interface
	public interface OnHttpCallbackListener
	{
		void onCompleted(RestClient.Response response);
	}
	//endregion
}
