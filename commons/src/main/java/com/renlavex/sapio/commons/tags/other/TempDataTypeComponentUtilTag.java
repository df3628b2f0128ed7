/*
 * Defines a tag that names TempDataTypeComponentUtil as its plugin and carries one field tag. That
 * tag's pattern reads a group-by field, an optional sort field and an optional sort direction.
 */
package com.renlavex.sapio.commons.tags.other;

import com.renlavex.sapio.commons.exemplar.tag.AbstractTag;
import com.renlavex.sapio.commons.exemplar.tag.FieldTagImpl;
import com.renlavex.sapio.commons.exemplar.tag.interfaces.FieldTag;
import com.renlavex.sapio.commons.exemplar.tempdatatypecomponent.TempDataTypeComponentUtil;
import com.renlavex.sapio.commons.io.ResourceLoader;
import com.renlavex.sapio.commons.io.file.FileUtil;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class TempDataTypeComponentUtilTag extends AbstractTag
{

    @Override
    public String getTagName()
    {
        return "Temp Data Type Component Util";
    }

    @Override
    public String getWorkflowBuilderHelpText()
    {
        return "Temp Data Type Component Util";
    }

    @Override
    public String getCategory()
    {
        return "Other";
    }

    public List<String> getPluginNames()
    {
        // Uses the simple class name, whereas ConfigurationPointerTag passes a canonical name.
        return Arrays.<String>asList(TempDataTypeComponentUtil.class.getSimpleName());
    }

    @Override
    public String getTagDocumentation()
    {
        try
        {
            return FileUtil.extractTextFromInputStream(ResourceLoader.getResourceStream(getClass(), "com/renlavex/sapio/commons/tags/other/doc/TempDataTypeComponentUtilTag.html"));
        }
        catch(Exception e)
        {
            return "<b>NOT IMPLEMENTED</b>";
        }
    }

    // Field type codes this tag applies to
    public static final FieldTag TEMP_UTIL_GROUP_BY = new FieldTagImpl(Pattern.compile("^TEMP\\s*UTIL\\s*GROUP\\s*BY\\s*(\\w*\\d*)(?:\\s*SORT\\s*BY\\s*(\\w*\\d*))?(?:\\s*,\\s*(ASCENDING|DESCENDING))?$", 32),
                                                                                    Arrays.<Short>asList((short) 4, (short) 0, (short) 5,
                                                                                                         (short) 1, (short) 10, (short) 13,
                                                                                                         (short) 6, (short) 3, (short) 8,
                                                                                                         (short) 7, (short) 9),
                                                                                    "TEMP UTIL GROUP BY Date", "TEMP UTIL GROUP BY Date SORT BY Sort", "TEMP UTIL GROUP BY Date, ASCENDING", "TEMP UTIL GROUP BY Date SORT BY Sort, ASCENDING");

    /**
     * The field tag's eleven type codes are the same as those of ConfigurationPointerTag's field
     * tag. Its pattern is anchored with ^ and $: group 1 is the group-by field, group 2 the
     * optional sort field and group 3 the direction. So "TEMP UTIL GROUP BY Date SORT BY Sort,
     * ASCENDING" yields Date, Sort and ASCENDING, and "TEMP UTIL GROUP BY Date" leaves groups 2
     * and 3 null. Since \w* may match nothing, "TEMP UTIL GROUP BY" alone matches with an empty
     * group 1. The direction must be upper case, as flag 32 is Pattern.DOTALL, not
     * case-insensitive.
     */
    @Override
    public List<FieldTag> getFieldTags()
    {
        return Arrays.asList(TEMP_UTIL_GROUP_BY);
    }
}
