/*
 * Defines a workflow tag with a single experiment key. The key recognizes phrases that send a role
 * to a page when the experiment reaches a given status. The tag lists no plugin names and loads
 * its HTML documentation from a classpath resource.
 */
package com.renlavex.sapio.commons.tags.experimentsandprotocols;

import com.renlavex.sapio.commons.exemplar.tag.AbstractTag;
import com.renlavex.sapio.commons.exemplar.tag.NotebookExperimentKeyImpl;
import com.renlavex.sapio.commons.exemplar.tag.interfaces.NotebookExperimentKey;
import com.renlavex.sapio.commons.io.ResourceLoader;
import com.renlavex.sapio.commons.io.file.FileUtil;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class RedirectUseronExperimentStatusChangeTag extends AbstractTag
{
    @Override
    public String getTagName()
    {
        return "Redirect User on Experiment Status Change";
    }
    
    @Override
    public String getWorkflowBuilderHelpText()
    {
        return "Redirects the user elsewhere when the experiment's status changes";
    }
    
    @Override
    public String getCategory()
    {
        return "Experiments and Protocols";
    }

    @Override
    public List<String> getPluginNames() 
    {
        return Arrays.<String>asList();
    }

    @Override
    public String getTagDocumentation()
    {
        // Any exception while loading the resource returns the fixed "NOT IMPLEMENTED" HTML
        // instead of propagating.
        try
        {
            return FileUtil.extractTextFromInputStream(ResourceLoader.getResourceStream(getClass(), "com/renlavex/sapio/commons/tags/experimentsandprotocols/doc/RedirectUseronExperimentStatusChangeTag.html")); 
        }
        catch(Exception e)
        {
            return "<b>NOT IMPLEMENTED</b>";
        }
    }
    
    /**
     * The three groups capture role, destination and status event, so "SEND OWNER TO PROCESSQUEUE
     * ON CANCEL" yields OWNER, PROCESSQUEUE and CANCEL. Because \s* allows zero spaces, the words
     * may also run together. Flag 32 is Pattern.DOTALL. The six strings are examples out of 54
     * possible role, destination and event combinations.
     */
    public static final NotebookExperimentKey SEND_ROLE_TO_PLACE_ON_STATUS = new NotebookExperimentKeyImpl(Pattern.compile("\\s*SEND\\s*(USER|OWNER|AUTHOR|WITNESS|REVIEWER|APPROVER)\\s*TO\\s*(HOMEPAGE|WORKQUEUE|PROCESSQUEUE)\\s*ON\\s*(CANCEL|COMPLETION|LOCK)\\s*", 32), 
                                                                           Boolean.valueOf(false), 
                                                                           "SEND USER TO HOMEPAGE ON COMPLETION", 
                                                                           "SEND OWNER TO PROCESSQUEUE ON CANCEL",
                                                                           "SEND AUTHOR TO HOMEPAGE ON LOCK",
                                                                           "SEND WITNESS TO WORKQUEUE ON COMPLETION",
                                                                           "SEND REVIEWER TO PROCESSQUEUE ON CANCEL",
                                                                           "SEND APPROVER TO WORKQUEUE ON LOCK");
    
    /**
     * Returns a fixed-size list holding only this shared static key.
     */
    public List<NotebookExperimentKey> getNotebookExperimentKey()
    {
        return Arrays.asList(SEND_ROLE_TO_PLACE_ON_STATUS);
    }

}
