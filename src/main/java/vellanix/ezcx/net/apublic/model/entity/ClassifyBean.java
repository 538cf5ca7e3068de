/*
 * Implements Serializable so it can be put into an Intent as an extra. It holds only the two names
 * and the model id, with plain getters and setters. An unset modelId reads 0, and unset names read
 * null.
 */
package vellanix.ezcx.net.apublic.model.entity;

import java.io.Serializable;

/**
 * A picked car brand and model, handed back in an Intent.
 */
public class ClassifyBean implements Serializable {
    private String brandName;
    private String modelName;
    private int modelId;

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }
}
