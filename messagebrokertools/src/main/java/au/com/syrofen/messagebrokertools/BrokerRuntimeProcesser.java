/*
 * Reads and writes a broker runtime description as XML through XStream. loadFromFile takes the
 * full path of a file and builds a BrokerRuntimeWrapper tree of execution groups and flows,
 * refusing any type not listed. saveToFile takes a directory, creates it if needed and writes
 * runtime.xml into it. To load a saved file again, pass that directory plus runtime.xml.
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

public class BrokerRuntimeProcesser {

    private  static Logger logger = LoggerFactory.getLogger(BrokerRuntimeProcesser.class);

    public static BrokerRuntimeWrapper loadFromFile(String runtimeFile) throws IOException {
        logger.debug("loadFromFile=" +runtimeFile);
        XStream xstream = new XStream();

        xstream.setClassLoader(BrokerRuntimeProcesser.class.getClassLoader());

        xstream.autodetectAnnotations(true);
        // The root name is registered before reading, since annotation detection only learns a
        // class's alias once that class has been met.
        xstream.alias("runtime", BrokerRuntimeWrapper.class);
        // Clears all type permissions first, so only null, primitives and the listed classes may
        // appear; any other class named in the file makes reading fail.
        xstream.addPermission(NoTypePermission.NONE);
        xstream.addPermission(NullPermission.NULL);
        xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
        xstream.allowTypes(new Class[]{
                BrokerRuntimeWrapper.class,
                ExecutionGroupWrapper.class,
                MessageFlowWrapper.class,
                ArrayList.class,
                String.class
        });
        BrokerRuntimeWrapper runtime;
        try (FileReader fileReader = new FileReader(runtimeFile)) {
            // The cast fails if the root element maps to another allowed type, such as an
            // executionGroup.
            runtime = (BrokerRuntimeWrapper)xstream.fromXML(fileReader);
        }

        logger.debug("finished loadFromFile=" +runtimeFile);

        return runtime;
    }


    public static void saveToFile(BrokerRuntimeWrapper runtime, String runtimeFilePath)
            throws IOException {
        XStream xstream = new XStream();

        xstream.setClassLoader(BrokerRuntimeWrapper.class.getClassLoader());

        xstream.autodetectAnnotations(true);
        String runTimeXML = xstream.toXML(runtime);
        String outFileName = runtimeFilePath + File.separator + "runtime.xml";

        File runtimeDirectory = new File(runtimeFilePath);
        runtimeDirectory.mkdirs();

        PrintWriter outWriter = new PrintWriter(outFileName);
        outWriter.println(runTimeXML);

        outWriter.flush();
        outWriter.close();
    }
}
