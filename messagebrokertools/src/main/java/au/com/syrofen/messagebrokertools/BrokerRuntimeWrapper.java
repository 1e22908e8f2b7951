/*
 * Root of a runtime description: an ordered list of execution groups, written as executionGroup
 * elements directly inside runtime with no wrapping element.
 */
package au.com.syrofen.messagebrokertools;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("runtime")
public class BrokerRuntimeWrapper {

    @XStreamImplicit
    List<ExecutionGroupWrapper> executionGroups;

    public BrokerRuntimeWrapper() {
        this.executionGroups = new ArrayList<ExecutionGroupWrapper>();
    }

    /**
     * Keeps the given list itself, so later adds change the caller's list too; a null list makes
     * addExecutionGroup throw.
     */
    public BrokerRuntimeWrapper(List<ExecutionGroupWrapper> executionGroups) {
        this.executionGroups = executionGroups;
    }

    public void addExecutionGroup(ExecutionGroupWrapper executionGroup) {
        this.executionGroups.add(executionGroup);
    }

    public List<ExecutionGroupWrapper> getExecutionGroups() {
        return executionGroups;
    }
}
