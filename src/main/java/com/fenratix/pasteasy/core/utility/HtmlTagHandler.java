/*
 * Writes list markers into the output through Html's tag callback: a newline, tab and bullet for
 * items under ul, and a newline, tab and running number for items under ol, with state kept in
 * fields across calls.
 */
package com.fenratix.pasteasy.core.utility;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

public class HtmlTagHandler implements Html.TagHandler
{
    // handleTag is called for both the opening and the closing tag; the toggle
    // makes each list item be written only once.
    private boolean itemToggle = true;
    /**
     * Set by the most recent ul or ol tag, opening or closing; any value other than "ul" gives
     * numbered items.
     */
    private String listType = null;
    private int itemNumber = 1;

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader)
    {
        if(tag.equals("ul"))
        {
            listType = "ul";
        }
        else if(tag.equals("ol"))
        {
            listType = "ol";
        }

        if(tag.equals("li"))
        {
            if(listType.equals("ul"))
            {
                if(itemToggle)
                {
                    output.append("\n" + "\t" + "\u2022");
                    itemToggle = false;
                }
                else
                {
                    itemToggle = true;
                }
            }
            else
            {
                if(itemToggle)
                {
                    output.append("\n" + "\t" + itemNumber + ". ");
                    itemToggle = false;
                    itemNumber++;
                }
                else
                {
                    itemToggle = true;
                }
            }
        }
        else
        {
            // Any tag other than li restarts numbering, so an ol with three items emits "1. ", "2.
            // ", "3. " and the next ol starts again at 1.
            itemNumber = 1;
        }
    }
}
