/*
 * Wraps the list of scheduled plugins under the "scheduled_plugins" JSON key; addPlugin converts
 * each plugin detail and keeps only those that have a class name.
 */
package com.renlavex.sapio.commons.exemplar.config.importexport.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.renlavex.api.plugin.ScheduledPluginDetail;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ScheduledPluginPojoList {

    @JsonProperty("scheduled_plugins")
    private List<ScheduledPluginPojo> scheduledPluginPojos;

    public ScheduledPluginPojoList() {
    }

    public List<ScheduledPluginPojo> getScheduledPluginPojos() {
        // When no list is held, a fresh empty list is returned and not stored, so adding to it
        // changes nothing here; use addPlugin or the setter.
        return scheduledPluginPojos == null ? new ArrayList<>() : scheduledPluginPojos;
    }

    public void setScheduledPluginPojos(List<ScheduledPluginPojo> scheduledPluginPojos) {
        this.scheduledPluginPojos = scheduledPluginPojos;
    }

    public void addPlugin(ScheduledPluginDetail plugin) {
        if (scheduledPluginPojos == null) {
            scheduledPluginPojos = new ArrayList<>();
        }
        ScheduledPluginPojo scheduledPlugin = new ScheduledPluginPojo(plugin);
        // A plugin with no descriptor or a blank class name is skipped without notice.
        if (StringUtils.isNotBlank(scheduledPlugin.getClassName())) {
            scheduledPluginPojos.add(scheduledPlugin);
        }
    }
}
