/*
 * Builds one execution group with one message flow and one set of group rules, and writes them
 * with the two processors' saveToFile into the same directory. It then reads runtime.xml and
 * rules-template.xml back and prints the loaded fields, showing which values survive the round
 * trip. saveToFile takes only the directory and fixes the file names itself, so the loads must
 * name those files.
 */
package au.com.syrofen.messagebrokertools;

/**
 * Example: saves a small runtime and its rules into the directory given on the command line,
 * then loads both back through the processors and prints what was loaded.
 */
public class BrokerFilesExample {

    public static void main(String[] args) throws Exception {
        String dir = args[0];
        BrokerRuntimeWrapper runtime = new BrokerRuntimeWrapper();
        // The third argument becomes the group's httpPort, kept as a String.
        ExecutionGroupWrapper group = new ExecutionGroupWrapper("default", "Default group", "7080");
        // The third argument is the bar file name and the last is the number of additional
        // instances.
        group.addFlow(new MessageFlowWrapper("HelloFlow", "Says hello", "hello.bar", 1));
        runtime.addExecutionGroup(group);
        BrokerRulesWrapper rules = new BrokerRulesWrapper();
        // The arguments are name, long description, extra description, then the flags
        // accessFileSystem, incomingExternalAccess and outgoingExternalAccess, in that order, as
        // the getters checked in BrokerFilesTest confirm.
        rules.getExecutionGroupRules().add(new ExecutionGroupRulesWrapper("default", "Default rules", "", false, true, false));

        BrokerRuntimeProcesser.saveToFile(runtime, dir);
        BrokerRuntimeRulesProcesser.saveToFile(rules, dir);

        for (ExecutionGroupWrapper eg : BrokerRuntimeProcesser.loadFromFile(dir + "/runtime.xml").getExecutionGroups()) {
            System.out.println("executionGroup " + eg.getName() + " httpPort=" + eg.getHttpPort());
            for (MessageFlowWrapper flow : eg.getFlows()) {
                System.out.println("  messageFlow " + flow.getMsgFlowName() + " bar=" + flow.getBarFileName()
                        + " additionalInstances=" + flow.getAdditionalInstances());
            }
        }
        for (ExecutionGroupRulesWrapper rule : BrokerRuntimeRulesProcesser.loadFromFile(dir + "/rules-template.xml").getExecutionGroupRules()) {
            System.out.println("rules " + rule.getName() + " accessFileSystem=" + rule.isAccessFileSystem()
                    + " incomingExternalAccess=" + rule.isIncomingExternalAccess()
                    + " outgoingExternalAccess=" + rule.isOutgoingExternalAccess());
        }
    }
}
