/*
 * Models one execution group of a runtime: name, description and HTTP port as attributes, with its
 * message flows as messageFlow elements placed directly inside the group.
 */
package au.com.syrofen.messagebrokertools;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("executionGroup")
public class ExecutionGroupWrapper {

    @XStreamAsAttribute
    String name;

    @XStreamAsAttribute
    String longDescription;

    @XStreamAsAttribute
    String httpPort;

    @XStreamImplicit
    List<MessageFlowWrapper> flows;

    public ExecutionGroupWrapper() {
        // httpPort is left null here, unlike the two empty strings.
        this.name = "";
        this.longDescription = "";
        this.flows = new ArrayList<MessageFlowWrapper>();
    }

    public ExecutionGroupWrapper(String egName, String longDesc, String httpPort) {
        this.name = egName;
        this.longDescription = longDesc;
        this.httpPort = httpPort;
        this.flows = new ArrayList<MessageFlowWrapper>();
    }

    public void addFlow(MessageFlowWrapper flow) {
        // Uses the field directly, so after loading a group with no flows it is null until
        // getFlows has run.
        this.flows.add(flow);
    }

    public List<MessageFlowWrapper> getFlows() {
        // Replaces a null list, which a loaded group with no messageFlow children can have, with
        // an empty one that stays stored.
        if (flows == null) {
            this.flows = new ArrayList<MessageFlowWrapper>();
        }
        return flows;
    }

    public String getHttpPort() {
        return httpPort;
    }

    public String getName() {
        return name;
    }

    public String getLongDescription() {
        return longDescription;
    }
}
