package com.obroren.common.gui.wizard.sample;

import java.util.ArrayList;
import java.util.List;

/**
 * The data the sample steps hand from one to the next.
 */
public class SampleObject {

    private String userName = "";
    private String password = "";
    private int selection = 2;
    private final List extras = new ArrayList();

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * 0 for both choices, 1 for choice 1 only, 2 otherwise.
     */
    public void setSelection(int selection) {
        this.selection = selection;
    }

    public void addExtra(String stepName) {
        extras.add(stepName);
    }

    public void removeExtra(String stepName) {
        while (extras.remove(stepName)) {
        }
    }

    /**
     * The summary shown on the confirmation page, with the password masked.
     */
    public String confirmation() {
        StringBuffer sb = new StringBuffer();
        sb.append("User name: ").append(userName).append('\n');
        sb.append("Password: ");
        for (int i = 0; password != null && i < password.length(); i++) {
            sb.append('*');
        }
        sb.append('\n');
        sb.append("Selection: ").append(selection == 0 ? "1 and 2" : String.valueOf(selection)).append('\n');
        for (int i = 0; i < extras.size(); i++) {
            sb.append("Step: ").append(extras.get(i)).append('\n');
        }
        return sb.toString();
    }
}
