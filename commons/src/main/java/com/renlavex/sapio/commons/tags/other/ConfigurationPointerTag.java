/*
 * Defines a tag built on HTML comment markers of the form "<!-- CONFIG: ... -->": two task keys
 * and one field tag whose patterns find such a marker anywhere in a value. getTaskOptions and
 * getFieldTags hand out these shared static instances. Documentation is read from a classpath HTML
 * resource, with a fixed fallback on any exception.
 */
package com.renlavex.sapio.commons.tags.other;

import com.renlavex.sapio.commons.exemplar.plugin.ExemplarGenericPlugin;
import com.renlavex.sapio.commons.exemplar.tag.AbstractTag;
import com.renlavex.sapio.commons.exemplar.tag.FieldTagImpl;
import com.renlavex.sapio.commons.exemplar.tag.TaskKeyImpl;
import com.renlavex.sapio.commons.exemplar.tag.interfaces.FieldTag;
import com.renlavex.sapio.commons.exemplar.tag.interfaces.TaskKey;
import com.renlavex.sapio.commons.io.ResourceLoader;
import com.renlavex.sapio.commons.io.file.FileUtil;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class ConfigurationPointerTag extends AbstractTag
{
    
    @Override
    public String getTagName()
    {
        return "Configuration Pointer";
    }
    
    @Override
    public String getWorkflowBuilderHelpText()
    {
        return "Use this tag for pointing the configuration exporter to this data structure";
    }
    
    @Override
    public String getCategory()
    {
        return "Other";
    }

    public List<String> getPluginNames()
    {
        // The plugin is named by its canonical, fully qualified class name.
        return Arrays.<String>asList(ExemplarGenericPlugin.class.getCanonicalName());
    }
    
    @Override
    public String getTagDocumentation()
    {
        try
        {
            return FileUtil.extractTextFromInputStream(ResourceLoader.getResourceStream(getClass(), "com/renlavex/sapio/commons/tags/other/doc/ConfigurationPointerTag.html")); 
        }
        catch(Exception e)
        {
            return "<b>NOT IMPLEMENTED</b>";
        }
    }
    /**
     * The leading and trailing .* with flag 32 (Pattern.DOTALL) let the marker sit anywhere in
     * text that spans several lines. Group 1 is Static or Environmental, and any other word after
     * CONFIG: does not match.
     */
    public static final TaskKey CONFIG_MAINTENANCE_IDENTIFIER = new TaskKeyImpl(Pattern.compile(".*<!--\\s*CONFIG\\:\\s*((?:Environmental)|(?:Static))\\s*-->.*", 32), 
                                                                                "<!-- CONFIG: Static -->",
                                                                                "<!-- CONFIG: Environmental -->");
    
    
    public static final TaskKey CONFIG_REPLACEABLE = new TaskKeyImpl(Pattern.compile(".*<!--\\s*CONFIG\\:\\s*REPLACEABLE\\s*-->.*", 32), 
                                                                                "<!-- CONFIG: REPLACEABLE -->");
    
    // Field type codes this tag applies to
    public static final FieldTag CONFIG_MAINTENANCE_FIELD_IDENTIFIER = new FieldTagImpl(Pattern.compile(".*<!--\\s*CONFIG\\:\\s*([^\\>]+)\\s*-->.*", 32), 
                                                                                        Arrays.<Short>asList((short) 4, (short) 0, (short) 5, (short) 1, (short) 10, (short) 13, (short) 6, (short) 3, (short) 8, (short) 7, (short) 9),
                                                                                        "<!-- CONFIG: Static -->",
                                                                                        "<!-- CONFIG: Environmental -->");
    
    
     
    @Override
    public List<TaskKey> getTaskOptions()
    {
        return Arrays.asList(CONFIG_MAINTENANCE_IDENTIFIER, CONFIG_REPLACEABLE);
    }
    
    /**
     * The field tag's group 1 takes characters up to the first '>' minus what "-->" needs, so
     * "<!-- CONFIG: Static -->" gives "Static " with its trailing space, and REPLACEABLE or any
     * other word also matches.
     */
    @Override
    public List<FieldTag> getFieldTags()
    {
        return Arrays.asList(CONFIG_MAINTENANCE_FIELD_IDENTIFIER);
    }
 

}
