/*
 * Pairs a wizard panel descriptor with the shared WizardFlowModel, so panels built from it read
 * and write common wizard state.
 */
package com.ti.eps.activation.ui;

import com.ti.eps.activation.wizard.WizardPanelDescriptor;

public class WizardFlowPanelDescriptor extends WizardPanelDescriptor {
    private WizardFlowModel flowModel;

    
    public WizardFlowPanelDescriptor(WizardFlowModel flowModel) {
        super();
        this.flowModel = flowModel;
    }
  
    public WizardFlowModel getFlowModel() {
        return flowModel;
    }
}
