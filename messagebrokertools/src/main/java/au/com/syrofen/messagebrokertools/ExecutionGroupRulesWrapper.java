/*
 * Describes the rules for one execution group: a name, two descriptions and three access flags for
 * the file system, incoming and outgoing external access. Every field is an XML attribute, so the
 * flags appear as true or false text on an executionGroupRules element.
 */
package au.com.syrofen.messagebrokertools;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("executionGroupRules")
public class ExecutionGroupRulesWrapper {


    /**
     * When their attributes are absent in the file, the name and both descriptions stay null.
     */
    @XStreamAsAttribute
    String name;

    @XStreamAsAttribute
    String longDescription;

    @XStreamAsAttribute
    String extraDescription;

    /**
     * When loading, an absent flag attribute leaves the field at false, since no constructor runs.
     */
    @XStreamAsAttribute
    boolean accessFileSystem;

    @XStreamAsAttribute
    boolean incomingExternalAccess;

    @XStreamAsAttribute
    boolean outgoingExternalAccess;

    /**
     * desc fills longDescription and outgoingAccess fills outgoingExternalAccess. XStream creates
     * loaded instances without calling this constructor.
     */
    public ExecutionGroupRulesWrapper(String name, String desc, String extraDescription, boolean accessFileSystem, boolean incomingExternalAccess, boolean outgoingAccess) {
        this.name = name;
        this.longDescription = desc;
        this.extraDescription = extraDescription;
        this.accessFileSystem = accessFileSystem;
        this.incomingExternalAccess = incomingExternalAccess;
        this.outgoingExternalAccess = outgoingAccess;
    }

    public String getName() {
        return name;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public boolean isAccessFileSystem() {
        return accessFileSystem;
    }

    public boolean isIncomingExternalAccess() {
        return incomingExternalAccess;
    }

    public boolean isOutgoingExternalAccess() {
        return outgoingExternalAccess;
    }

    public String getExtraDescription() {
        return extraDescription;
    }
}
