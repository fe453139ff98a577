// Stand-in for the face-liveness SDK's detection settings.
package cn.unitid.liveness

class FaceConfig {
    var livenessTypeList: List<LivenessTypeEnum>? = null
    var livenessRandom = false
    var blurnessValue = 0f
    var brightnessValue = 0f
    var cropFaceValue = 0
    var headPitchValue = 0
    var headYawValue = 0
    var headRollValue = 0
    var minFaceSize = 0
    var notFaceValue = 0f
    var occlusionValue = 0f
    var isCheckFaceQuality = false
    var faceDecodeNumberOfThreads = 0
}
