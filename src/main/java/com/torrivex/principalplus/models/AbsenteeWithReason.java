package com.torrivex.principalplus.models;

import androidx.room.Embedded;

/**
 * An absentee report with the text of its reason, as the absentee list shows it.
 */
public class AbsenteeWithReason {

    @Embedded
    private Absentee absentee;

    private String reasonText;

    public Absentee getAbsentee() {
        return absentee;
    }

    public void setAbsentee(Absentee absentee) {
        this.absentee = absentee;
    }

    public String getReasonText() {
        return reasonText;
    }

    public void setReasonText(String reasonText) {
        this.reasonText = reasonText;
    }
}
