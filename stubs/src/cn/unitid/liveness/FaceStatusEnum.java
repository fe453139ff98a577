// Stand-in for the face-liveness SDK's result states.
package cn.unitid.liveness;

public enum FaceStatusEnum {
    OK, Error_DetectTimeout, Error_LivenessTimeout, Error_Timeout
}
