/*
 * Reads and writes a broker's rules as XML through XStream, in the same way as the runtime
 * processer. loadFromFile takes a file path and returns a BrokerRulesWrapper with its execution
 * group rules. saveToFile takes a directory, creates it, logs both paths to standard output and
 * writes rules-template.xml there.
 */
package au.com.syrofen.messagebrokertools;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BrokerRuntimeRulesProcesser {

    private static Logger logger = LoggerFactory.getLogger(BrokerRuntimeRulesProcesser.class);

    public static BrokerRulesWrapper loadFromFile(String rulesFile) throws IOException {
        logger.debug("loadFromFile=" + rulesFile);
        XStream xstream = new XStream();

        xstream.setClassLoader(BrokerRuntimeRulesProcesser.class.getClassLoader());

        xstream.autodetectAnnotations(true);
        // Registered up front so the root broker element resolves before any annotation of the
        // class has been read.
        xstream.alias("broker", BrokerRulesWrapper.class);
        xstream.addPermission(NoTypePermission.NONE);
        xstream.addPermission(NullPermission.NULL);
        xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
        // Only these classes plus nulls and primitives are allowed after the permissions are
        // cleared; the boolean flags of each group rule pass as primitives.
        xstream.allowTypes(new Class[]{
                BrokerRulesWrapper.class,
                ExecutionGroupRulesWrapper.class,
                ArrayList.class,
                String.class
        });
        BrokerRulesWrapper rules;
        try (FileReader fileReader = new FileReader(rulesFile)) {
            rules = (BrokerRulesWrapper) xstream.fromXML(fileReader);
        }

        logger.debug("finished loadFromFile=" + rulesFile);

        return rules;
    }


    public static void saveToFile(BrokerRulesWrapper rules, String runtimeFilePath)
            throws IOException {
        System.out.println("Saving to file: " + runtimeFilePath);

        XStream xstream = new XStream();

        xstream.setClassLoader(BrokerRulesWrapper.class.getClassLoader());

        xstream.autodetectAnnotations(true);
        // The group rule list is not implicit, so it is written as an executionGroupRules element
        // wrapping one element per rule.
        String rulesXML = xstream.toXML(rules);
        String outFileName = runtimeFilePath + File.separator + "rules-template.xml";

        System.out.println("outFileName=" + outFileName);

        File runtimeDirectory = new File(runtimeFilePath);
        runtimeDirectory.mkdirs();

        PrintWriter outWriter = new PrintWriter(outFileName);
        outWriter.println(rulesXML);

        outWriter.flush();
        outWriter.close();
    }

}
