/*
 * Checks the XML round trip of BrokerRuntimeProcesser and BrokerRuntimeRulesProcesser, with each
 * test working in a fresh JUnit temporary folder. One test saves both wrappers into a directory
 * that does not exist yet and reads every field back. The others pass XML written by write() to
 * the loaders, to show what they refuse and how a rules file with no rules loads.
 */
package au.com.syrofen.messagebrokertools;

import com.thoughtworks.xstream.XStreamException;
import com.thoughtworks.xstream.security.ForbiddenClassException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.PrintWriter;
import java.util.List;

import static org.junit.Assert.*;

public class BrokerFilesTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void runtimeAndRulesAreSavedIntoOneNewDirectoryAndLoadBack() throws Exception {
        BrokerRuntimeWrapper runtime = new BrokerRuntimeWrapper();
        ExecutionGroupWrapper orders = new ExecutionGroupWrapper("orders", "Order flows", "7080");
        orders.addFlow(new MessageFlowWrapper("NewOrder", "Takes new orders", "orders.bar", 2));
        orders.addFlow(new MessageFlowWrapper("CancelOrder", "Cancels orders", "orders.bar", 0));
        runtime.addExecutionGroup(orders);
        // A group built with no arguments shows what an unset group loads back as: a null httpPort
        // and an empty, not null, flow list.
        runtime.addExecutionGroup(new ExecutionGroupWrapper());
        BrokerRulesWrapper rules = new BrokerRulesWrapper();
        rules.getExecutionGroupRules().add(new ExecutionGroupRulesWrapper("orders", "Order rules", "extra", true, false, true));

        // The path has three missing levels, so saveToFile must create the whole path before
        // writing.
        String dir = new File(temp.getRoot(), "not/yet/there").getPath();
        BrokerRuntimeProcesser.saveToFile(runtime, dir);
        BrokerRuntimeRulesProcesser.saveToFile(rules, dir);

        // Groups and flows come back in the order they were added.
        List<ExecutionGroupWrapper> groups = BrokerRuntimeProcesser.loadFromFile(dir + "/runtime.xml").getExecutionGroups();
        assertEquals(2, groups.size());
        assertEquals("orders", groups.get(0).getName());
        assertEquals("7080", groups.get(0).getHttpPort());
        MessageFlowWrapper flow = groups.get(0).getFlows().get(0);
        assertEquals("NewOrder", flow.getMsgFlowName());
        assertEquals("Takes new orders", flow.getFlowLongDescription());
        assertEquals("orders.bar", flow.getBarFileName());
        assertEquals(2, flow.getAdditionalInstances());
        assertEquals("CancelOrder", groups.get(0).getFlows().get(1).getMsgFlowName());
        assertNull(groups.get(1).getHttpPort());
        assertTrue(groups.get(1).getFlows().isEmpty());

        BrokerRulesWrapper loaded = BrokerRuntimeRulesProcesser.loadFromFile(dir + "/rules-template.xml");
        // deployQueuesAtLeastOneEG is never set above, so this is the default that the rules
        // wrapper saves and loads.
        assertEquals("false", loaded.getDeployQueuesAtLeastOneEG());
        ExecutionGroupRulesWrapper rule = loaded.getExecutionGroupRules().get(0);
        assertEquals("orders", rule.getName());
        assertEquals("Order rules", rule.getLongDescription());
        assertEquals("extra", rule.getExtraDescription());
        assertTrue(rule.isAccessFileSystem());
        assertFalse(rule.isIncomingExternalAccess());
        assertTrue(rule.isOutgoingExternalAccess());
    }

    @Test
    public void loadersRefuseFilesOutsideTheirAllowList() throws Exception {
        // HashMap is not on the loader's XStream allow-list, so XStream throws
        // ForbiddenClassException instead of building the object.
        File forbidden = write("forbidden.xml", "<runtime><java.util.HashMap/></runtime>");
        try {
            BrokerRuntimeProcesser.loadFromFile(forbidden.getPath());
            fail("a class outside the allow-list was loaded");
        } catch (ForbiddenClassException expected) {
        }

        String dir = temp.getRoot().getPath();
        BrokerRuntimeProcesser.saveToFile(new BrokerRuntimeWrapper(), dir);
        try {
            // A file saved by the other processor must also be rejected; any XStreamException is
            // accepted here.
            BrokerRuntimeRulesProcesser.loadFromFile(dir + "/runtime.xml");
            fail("a runtime file was loaded as rules");
        } catch (XStreamException expected) {
        }
    }

    @Test
    public void rulesFileWithNoRulesLoadsAnEmptyList() throws Exception {
        // The root element is broker and the flag is an attribute. With no rule elements, the list
        // still loads as empty rather than null.
        File file = write("rules-template.xml", "<broker deployQueuesAtLeastOneEG=\"true\"/>");
        BrokerRulesWrapper rules = BrokerRuntimeRulesProcesser.loadFromFile(file.getPath());
        assertEquals("true", rules.getDeployQueuesAtLeastOneEG());
        assertTrue(rules.getExecutionGroupRules().isEmpty());
    }

    private File write(String name, String xml) throws Exception {
        // newFile fails if the name already exists in the temporary folder, so each name can be
        // used only once per test.
        File file = temp.newFile(name);
        PrintWriter out = new PrintWriter(file);
        out.println(xml);
        out.close();
        return file;
    }
}
