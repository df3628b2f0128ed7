// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.eln.experimententry;

public enum ExperimentEntryStatus {
    Enabled,
    Disabled,
    LockedAwaitingApproval,
    LockedRejected,
    UnlockedChangesRequired,
    UnlockedElnAdministrator,
    CompletedApproved,
    Completed
}
