<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<meta name="viewport" content="width=device-width, initial-scale=1">
<title>Menu</title>
</head>
<body>
<h1>Menu</h1>
<script>
function setGDOLogin(on) { document.getElementById("signin").hidden = on; document.getElementById("signout").hidden = !on; }
function setInEditNavi(on) { document.getElementById("play").href = "native://menu?page=10" + (on ? "&inEditNavi=true" : ""); }
function setInEditCompe(on) { document.getElementById("compe").href = "native://menu?page=50" + (on ? "&inEditCompe=true" : ""); }
</script>
<ul>
<li><a id="play" href="native://menu?page=10">Play a round</a></li>
<li><a href="native://menu?page=30">Course tour</a></li>
<li><a id="compe" href="native://menu?page=50">Competitions</a></li>
<li><a href="native://menu?page=60">Score guide</a></li>
<li><a href="native://menu?page=90">Long run</a></li>
<li><a href="applink://ranking/">Gear ranking</a></li>
<li><a href="applink://tablist/">Score-up lessons</a></li>
<li><a href="applink://present/">Presents</a></li>
<li><a href="applink://reserve/">Book a tee time</a></li>
<li><a href="applink://shop/">Shop</a></li>
<li><a href="applink://news/">News</a></li>
<li><a href="native://GOLF_STATION">Golf station</a></li>
<li><a id="signin" href="native://GDO_SIGN_IN">Sign in to your score account</a></li>
<li><a id="signout" href="native://GDO_SIGN_OUT" hidden>Sign out of your score account</a></li>
<li><a href="native://copy?data=Play%20a%20round%20with%20me">Copy an invitation</a></li>
<li><a href="native://browser?url=https%3A%2F%2Flocalhost%3A8443%2Fweb%2Fhelp_terminal.html">Help in your browser</a></li>
<li><a href="https://play.google.com/store/apps/details?id=jp.co.bradetix.android.golf.smartgolfnavi">Rate the app</a></li>
<li><a href="mailto:support@example.com">Mail us</a></li>
<li><a href="license://">Licence</a></li>
<li><a href="native://userreset">Sign out of this app</a></li>
<li><a href="native://finish_application">Quit</a></li>
</ul>
</body>
</html>
