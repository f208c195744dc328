// Stand-in for the multi contact picker library (not served here): one picked contact.
package com.wafflecopter.multicontactpicker;

import java.io.Serializable;
import java.util.List;

public class ContactResult implements Serializable {
    private final String displayName;
    private final List<String> phoneNumbers;

    public ContactResult(String displayName, List<String> phoneNumbers) {
        this.displayName = displayName;
        this.phoneNumbers = phoneNumbers;
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<String> getPhoneNumbers() {
        return phoneNumbers;
    }
}
