/*
 * Groups several brokers' rules under a brokerRules element, with the broker list written as a
 * nested element.
 */
package au.com.syrofen.messagebrokertools;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("brokerRules")
public class RulesWrapper {
    private List<BrokerRulesWrapper> brokers = new ArrayList<BrokerRulesWrapper>();

    public List<BrokerRulesWrapper> getBrokers() {
        // Swaps a null list for an empty one that stays stored.
        if (brokers == null) {
            brokers = new ArrayList<BrokerRulesWrapper>();
        }
        return brokers;
    }
}
