/*
 * Declares the e-signature tag: five keys set on a notebook experiment and four set on its
 * entries, each a phrase pattern with a Boolean and example text, plus two shared tag values. The
 * static block attaches the values to the keys that accept them. The two getters return the keys
 * in a fixed order. Documentation comes from a classpath HTML resource, with a fixed fallback on
 * any exception.
 */
package com.renlavex.sapio.commons.tags.other;

import com.renlavex.sapio.commons.exemplar.tag.AbstractTag;
import com.renlavex.sapio.commons.exemplar.tag.NotebookExperimentEntryKeyImpl;
import com.renlavex.sapio.commons.exemplar.tag.NotebookExperimentKeyImpl;
import com.renlavex.sapio.commons.exemplar.tag.TagValueImpl;
import com.renlavex.sapio.commons.exemplar.tag.interfaces.NotebookExperimentEntryKey;
import com.renlavex.sapio.commons.exemplar.tag.interfaces.NotebookExperimentKey;
import com.renlavex.sapio.commons.exemplar.tag.interfaces.TagValue;
import com.renlavex.sapio.commons.io.ResourceLoader;
import com.renlavex.sapio.commons.io.file.FileUtil;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class ESignaturePluginsTag extends AbstractTag{
    @Override
    public String getTagName()
    {
        return "ESignature Plugins";
    }

    @Override
    public String getWorkflowBuilderHelpText()
    {
        return "These are a collection of plugins which supports E-signature features.";
    }

    @Override
    public String getCategory()
    {
        return "Field Validation";
    }

    @Override
    public List<String> getPluginNames()
    {
        return Arrays.<String>asList();
    }

    @Override
    public String getTagDocumentation()
    {
        try
        {
            return FileUtil.extractTextFromInputStream(ResourceLoader.getResourceStream(getClass(), "com/renlavex/elngeneric/tags/fieldvalidation/doc/ESignaturePluginsTag.html"));
        }
        catch(Exception e)
        {
            return "<b>NOT IMPLEMENTED</b>";
        }
    }

    /* TAG KEYS */
    public static final NotebookExperimentKey SHOW_ELN_MAIN_TOOLBAR_ESIGN_BUTTON = new NotebookExperimentKeyImpl(Pattern.compile(".*SHOW\\s+ELN\\s+MAIN\\s+TOOLBAR\\s+ESIGN\\s+BUTTON.*", 32),
            Boolean.FALSE,
            "SHOW ELN MAIN TOOLBAR ESIGN BUTTON");

    /**
     * Flag 32 is Pattern.DOTALL, so the surrounding .* can span line breaks and the phrase may sit
     * anywhere in longer text. Words must be separated by at least one whitespace character,
     * unlike the \s* patterns in other tags.
     */
    public static final NotebookExperimentKey SHOW_ELN_MAIN_TOOLBAR_ESIGN_HISTORY = new NotebookExperimentKeyImpl(Pattern.compile(".*SHOW\\s+ELN\\s+MAIN\\s+TOOLBAR\\s+ESIGN\\s+HISTORY.*", 32),
            Boolean.TRUE,
            "SHOW ELN MAIN TOOLBAR ESIGN HISTORY");

    /**
     * These two patterns and the one for ENTRY_STATUS_MUST_BE_COMPLETED_BEFORE_ESIGN_EXPERIMENT
     * have no surrounding .*, so under a whole-string match they accept only the bare phrase.
     */
    public static final NotebookExperimentKey ENSURE_REQUIRED_ENTRIES_SUBMITTED = new NotebookExperimentKeyImpl(Pattern.compile("ENSURE\\s+REQUIRED\\s+ENTRIES\\s+SUBMITTED", 32), Boolean.FALSE,"ENSURE REQUIRED ENTRIES SUBMITTED");
    public static final NotebookExperimentKey ENSURE_ALL_ENTRIES_SUBMITTED = new NotebookExperimentKeyImpl(Pattern.compile("ENSURE\\s+ALL\\s+ENTRIES\\s+SUBMITTED", 32), Boolean.FALSE,"ENSURE ALL ENTRIES SUBMITTED");
    public static final NotebookExperimentKey ESIGN_EXPERIMENT_DIALOG = new NotebookExperimentKeyImpl(Pattern.compile(".*E-SIGN\\s+EXPERIMENT\\s+DIALOG.*", 32), Boolean.FALSE,"E-SIGN EXPERIMENT DIALOG");


    /**
     * The first argument is a comma-separated list of Attachment, Form, Plugin and Table;
     * ENTRY_STATUS_MUST_BE_COMPLETED_BEFORE_ESIGN_EXPERIMENT lists the same four in another order.
     */
    public static final NotebookExperimentEntryKey ELN_ENTRY_SUBMIT_REQUIRE_ESIGNATURE = new NotebookExperimentEntryKeyImpl("Attachment,Form,Plugin,Table", Pattern.compile(".*ELN\\s+ENTRY\\s+SUBMIT\\s+REQUIRE\\s+ESIGN.*", 32), Boolean.FALSE,"ELN ENTRY SUBMIT REQUIRE ESIGN");
    public static final NotebookExperimentEntryKey SHOW_ELN_ENTRY_TOOLBAR_ESIGN_HISTORY = new NotebookExperimentEntryKeyImpl("Attachment,Form,Plugin,Table", Pattern.compile(".*SHOW\\s+ELN\\s+ENTRY\\s+TOOLBAR\\s+ESIGN\\s+HISTORY.*", 32), Boolean.TRUE,"SHOW ELN ENTRY TOOLBAR ESIGN HISTORY");
    public static final NotebookExperimentEntryKey ENTRY_STATUS_MUST_BE_COMPLETED_BEFORE_ESIGN_EXPERIMENT = new NotebookExperimentEntryKeyImpl("Form,Table,Attachment,Plugin", Pattern.compile("ENTRY\\s+STATUS\\s+MUST\\s+BE\\s+COMPLETED\\s+BEFORE\\s+ESIGN\\s+EXPIREMENT", 32), Boolean.FALSE,"ENTRY STATUS MUST BE COMPLETED BEFORE ESIGN EXPIREMENT");
    public static final NotebookExperimentEntryKey ESIGN_ENTRY_DIALOG = new NotebookExperimentEntryKeyImpl("Attachment,Form,Plugin,Table", Pattern.compile(".*E-SIGN\\s+ENTRY\\s+DIALOG.*", 32), Boolean.FALSE,"E-SIGN ENTRY DIALOG");


    /* TAG VALUES */
    public static final TagValue ROLES_NEED_SIGNATURES = new TagValueImpl(Pattern.compile(".*", 32), "Author", "Owner", "Owner:Author", "Owner:Author:Approver", "Author:Approver", "Author:Approver:Reviewer:Witness", "Colon-delimited roles which require E-Signature");
    public static final TagValue NO_COMMENT_REQUIRED = new TagValueImpl(Pattern.compile(".*NO\\s+COMMENT\\s+REQUIRED.*", 32), "NO COMMENT REQUIRED");


    static {
        // Static initializers run in text order, so this block sees every key and value above
        // already built. The same two value instances are shared by the experiment keys and the
        // entry keys. ROLES_NEED_SIGNATURES uses the pattern .*, which accepts any text; its
        // example strings only show colon-delimited role lists such as "Owner:Author:Approver".
        SHOW_ELN_MAIN_TOOLBAR_ESIGN_BUTTON.addTagValues(Arrays.asList(ROLES_NEED_SIGNATURES));
        ESIGN_EXPERIMENT_DIALOG.addTagValues(Arrays.asList(NO_COMMENT_REQUIRED));

        ELN_ENTRY_SUBMIT_REQUIRE_ESIGNATURE.addTagValues(Arrays.asList(ROLES_NEED_SIGNATURES));
        ESIGN_ENTRY_DIALOG.addTagValues(Arrays.asList(NO_COMMENT_REQUIRED));
    }

    @Override
    public List<NotebookExperimentKey> getNotebookExperimentKey() {
        // Each call returns a new fixed-size list over the same static keys, so values added to a
        // key object show up in every later call.
        return Arrays.asList(SHOW_ELN_MAIN_TOOLBAR_ESIGN_BUTTON,
                SHOW_ELN_MAIN_TOOLBAR_ESIGN_HISTORY,
                ENSURE_REQUIRED_ENTRIES_SUBMITTED,
                ENSURE_ALL_ENTRIES_SUBMITTED,
                ESIGN_EXPERIMENT_DIALOG);
    }

    @Override
    public List<NotebookExperimentEntryKey> getNotebookExperimentEntryKey() {
        return Arrays.asList(
                ELN_ENTRY_SUBMIT_REQUIRE_ESIGNATURE,
                SHOW_ELN_ENTRY_TOOLBAR_ESIGN_HISTORY,
                ENTRY_STATUS_MUST_BE_COMPLETED_BEFORE_ESIGN_EXPERIMENT,
                ESIGN_ENTRY_DIALOG
        );
    }
}
