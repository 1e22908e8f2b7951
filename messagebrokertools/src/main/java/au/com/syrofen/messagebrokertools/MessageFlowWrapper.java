/*
 * Describes one message flow inside an execution group: its name, description, bar file name and
 * an instance count, all stored as attributes of a messageFlow element.
 */
package au.com.syrofen.messagebrokertools;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("messageFlow")
public class MessageFlowWrapper {

    @XStreamAsAttribute
    String msgFlowName;

    @XStreamAsAttribute
    String flowLongDescription;

    @XStreamAsAttribute
    String barFileName;

    /**
     * Read as an integer, so a non-numeric attribute makes loading fail; an absent one leaves 0.
     */
    @XStreamAsAttribute
    int additionalInstances;

    /**
     * Leaves every field unset: strings null and the count 0.
     */
    public MessageFlowWrapper() {
    }

    public MessageFlowWrapper(String msgFlowName, String flowLongDescription, String barFileName, int additionalInstances) {
        this.msgFlowName = msgFlowName;
        this.flowLongDescription = flowLongDescription;
        this.barFileName = barFileName;
        this.additionalInstances = additionalInstances;
    }

    public String getMsgFlowName() {
        return msgFlowName;
    }

    public String getBarFileName() {
        return barFileName;
    }

    public int getAdditionalInstances() {
        return additionalInstances;
    }

    public String getFlowLongDescription() {
        return flowLongDescription;
    }

}
