/*
 * String helpers for text shown to users: they join names into an English list, pad with en
 * spaces, wrap a message into lines and bullet a collection. getListWithBullets builds its indent
 * and bullet gap from getSpaces. The other methods stand alone, and none of them keeps state.
 */
package com.renlavex.sapio.commons.string;

import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class StringUtil 
{
    public static String buildString(Collection<String> strings)
    {
        return buildString(strings, null);
    }
    
    /*
     * Creates a list of comma delimited strings with and before the last one
     */
    public static String buildString(Collection<String> strings, String prefix)
    {
      // Null or empty input returns "" even when a prefix is given, so the prefix appears only
      // with at least one string.
      if(strings == null || strings.isEmpty())
        return "";
      
      StringBuilder builder = new StringBuilder();
      
      if(prefix != null)
      {
          builder.append(prefix);
      }
      
      if(strings.isEmpty())
          return builder.toString();
      
      int numberStrings = strings.size();
      
      // One string is returned as is and two are joined with " and ", so ["a","b"] gives "a and b"
      // with no comma.
      if(numberStrings == 1)
          return builder.append(Iterables.getFirst(strings, "")).toString();
      else if(numberStrings == 2)
      {
          Iterator<String> itr = strings.iterator();
          builder.append(itr.next()).append(" and ").append(itr.next());
          return builder.toString();
      }
      
      int index = 0;
      
      for(String string : strings)
      {
          if(index > 0)
          {
              builder.append(", ");
              
              // With three or more, every string after the first gets ", " and the last one also
              // gets "and ", so ["a","b","c"] gives "a, b, and c".
              if(index +1 == numberStrings)
                  builder.append("and ");
          }
          
          builder.append(string);
          index++;
      }
        
      return builder.toString();
    }

    public static String getSpaces(int numberOfSpaces)
    {
        StringBuilder spacesString  = new StringBuilder();

        // A zero or negative count never enters the loop and returns "".
        for (int count = 0; count < numberOfSpaces; count++){
            spacesString.append('\u2002'); // En space (U+2002) instead of a plain space
        }

        return spacesString.toString();
    }


    public static String formatDisplayMessage(String message, Integer lineSize)
    {
        String formattedMessage = "";

        List<String> formattedLines = new ArrayList<>();

        // String.split drops trailing empty strings, so newlines at the end of message produce no
        // blank lines; a null message throws.
        String[] messageBrokenByNewLines = message.split("\\n");
        for(int index = 0; index < messageBrokenByNewLines.length; index++)
        {
            // A line of only whitespace splits into zero words and an empty line into one empty
            // word; both reach the blank-line check below.
            String[] brokenDownMessage = messageBrokenByNewLines[index].split("(\\s+)");

            String formattedLine = "";
            for(String word : brokenDownMessage)
            {
                formattedLine += formattedLine.isEmpty() ? word : " " + word;

                // A line is flushed once it reaches lineSize, including the word that pushed it
                // over, so lines can run past lineSize; with lineSize 10, "hello big world" stays
                // one line of 15 characters.
                if(formattedLine.length() >= lineSize)
                {
                    formattedLines.add(formattedLine);
                    formattedLine = "";
                }
            }
            if(!formattedLine.isEmpty())//If there is something remaining
            {
                formattedLines.add(formattedLine);
            }

            //If the for loop didn't make any lines add an empty strings
            if(brokenDownMessage.length == 0 || (brokenDownMessage.length == 1 && brokenDownMessage[0].trim().isEmpty()))
            {
                formattedLines.add("");
            }
        }

        //Concatenate the lines into 1 message
        for(int index = 0; index <  formattedLines.size(); index++)
        {
            formattedMessage += index < formattedLines.size() - 1 ? formattedLines.get(index) + "\n" : formattedLines.get(index);
        }

        return formattedMessage;
    }

    public static <T> String getListWithBullets(Collection<T> valueList)
    {
        String tab = StringUtil.getSpaces(4);  //An arbitrary amount
        List<String> formattedList = new ArrayList<>();

        for(T value : valueList)
        {
            // Null entries print as "null"; an empty collection returns "".
            formattedList.add(tab + "\u2022" + getSpaces(1) + (value==null?"null":value.toString()));
        }

        String listToReturn = "";
        //Turn formattedList into a single string with each entry on its own line
        for(String value : formattedList)
        {
            listToReturn += listToReturn.isEmpty() ? value : "\n" + value;
        }

        return listToReturn;
    }

    public static String toString(Object obj)
    {
        // Unlike getListWithBullets, null gives back null rather than the text "null".
        if(obj == null)
        {
            return null;
        }
        return obj.toString();
    }
}
