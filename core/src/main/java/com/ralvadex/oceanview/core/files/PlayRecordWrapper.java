/*
 * Pairs a processor node with the play/record trigger meant for it. Both are set in the
 * constructor and only read afterwards through the getters.
 */
package com.ralvadex.oceanview.core.files;

import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;

public class PlayRecordWrapper {

    private ProcessorNode node;
    private FilePlayRecordTrigger trigger;

    public PlayRecordWrapper(ProcessorNode node, FilePlayRecordTrigger trigger) {
        this.node = node;
        this.trigger = trigger;
    }

    public ProcessorNode getNode() {
        return node;
    }

    public FilePlayRecordTrigger getTrigger() {
        return trigger;
    }
}
