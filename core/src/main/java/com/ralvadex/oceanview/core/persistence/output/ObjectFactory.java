package com.ralvadex.oceanview.core.persistence.output;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.ralvadex.oceanview.core.persistence.output package.
 *
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package: com.ralvadex.oceanview.core.persistence.output
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Processnode}
     *
     */
    public Processnode createProcessnode() {
        // Processnode has no @XmlRootElement, so an instance cannot be marshalled as a document
        // root unless it is wrapped in a JAXBElement.
        return new Processnode();
    }

    /**
     * Create an instance of {@link AcquireFile }
     *
     */
    public AcquireFile createAcquireFile() {
        // Every factory method returns an empty object. List properties stay null until their
        // getters are first called.
        return new AcquireFile();
    }

    /**
     * Create an instance of {@link OutputControlFile }
     *
     */
    public OutputControlFile createOutputControlFile() {
        return new OutputControlFile();
    }

    /**
     * Create an instance of {@link Annotations }
     *
     */
    public Annotations createAnnotations() {
        return new Annotations();
    }

    /**
     * Create an instance of {@link ViewFile }
     *
     */
    public ViewFile createViewFile() {
        return new ViewFile();
    }

    /**
     * Create an instance of {@link VisibilityTypeString }
     *
     */
    public VisibilityTypeString createVisibilityTypeString() {
        return new VisibilityTypeString();
    }

    /**
     * Create an instance of {@link AcquireFile.Features }
     *
     */
    public AcquireFile.Features createAcquireFileFeatures() {
        // A context created for this package finds the classes through this @XmlRegistry. A new
        // bound type needs its own create method here.
        return new AcquireFile.Features();
    }

    /**
     * Create an instance of {@link AlgorithmFile }
     *
     */
    public AlgorithmFile createAlgorithmFile() {
        return new AlgorithmFile();
    }

    /**
     * Create an instance of {@link Processnode.Producers }
     *
     */
    public Processnode.Producers createProcessnodeProducers() {
        return new Processnode.Producers();
    }

    /**
     * Create an instance of {@link ViewFile.ViewAnnotations }
     *
     */
    public ViewFile.ViewAnnotations createViewFileViewAnnotations() {
        return new ViewFile.ViewAnnotations();
    }

    /**
     * Create an instance of {@link AlgorithmFile.Inputs }
     *
     */
    public AlgorithmFile.Inputs createAlgorithmFileInputs() {
        return new AlgorithmFile.Inputs();
    }

    /**
     * Create an instance of {@link Processnode.Consumers }
     *
     */
    public Processnode.Consumers createProcessnodeConsumers() {
        return new Processnode.Consumers();
    }

    /**
     * Create an instance of {@link Datain }
     *
     */
    public Datain createDatain() {
        return new Datain();
    }

    /**
     * Create an instance of {@link DeviceFile }
     *
     */
    public DeviceFile createDeviceFile() {
        return new DeviceFile();
    }

}
