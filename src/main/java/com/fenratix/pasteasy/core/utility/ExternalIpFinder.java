/*
 * Fetches a public IP-check page with Jsoup on whichever thread runs it, extracts the address from
 * the page text and reports it to the listener, with an empty string meaning no valid address.
 */
package com.fenratix.pasteasy.core.utility;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class ExternalIpFinder implements Runnable
{
    private final ExternalIpFinder$OnExternalIpFinderStatus listener;

    public ExternalIpFinder(ExternalIpFinder$OnExternalIpFinderStatus listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        try
        {
            Document doc = Jsoup.connect("http://checkip.dyndns.com").get();
            String[] data = doc.body().text().split(":");
            String externalIp = "";
            if(data.length > 1)
            {
                externalIp = data[1].trim();
                if(!Utils.isValidIpAddress(externalIp))
                {
                    externalIp = "";
                }
            }
            listener.onExternalIpFound(externalIp);
        }
        catch (IOException e)
        {
            // On a network failure the listener receives an empty string.
            e.printStackTrace();
            listener.onExternalIpFound("");
        }
    }
}
