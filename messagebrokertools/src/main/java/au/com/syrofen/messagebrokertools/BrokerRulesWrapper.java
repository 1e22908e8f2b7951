/*
 * Holds one broker's rules for XML: two text attributes and a nested list of per-execution-group
 * rules.
 */
package au.com.syrofen.messagebrokertools;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("broker")
public class BrokerRulesWrapper {

    @XStreamAsAttribute
    String deployQueuesAtLeastOneEG = "false";

    @XStreamAsAttribute
    String brokerNotes = "?";

    List<ExecutionGroupRulesWrapper> executionGroupRules = new ArrayList<ExecutionGroupRulesWrapper>();

    public List<ExecutionGroupRulesWrapper> getExecutionGroupRules() {
        // A loaded instance may skip field initializers, so a null list is replaced with an empty
        // one that stays stored.
        if(executionGroupRules == null){
            executionGroupRules = new ArrayList<ExecutionGroupRulesWrapper>();
        }
        return executionGroupRules;
    }

    /**
     * Returns the raw attribute text, not a parsed boolean.
     */
    public String getDeployQueuesAtLeastOneEG() {
        return deployQueuesAtLeastOneEG;
    }
}
