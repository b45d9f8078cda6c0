<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<meta name="viewport" content="width=device-width, initial-scale=1">
<title>Invite a friend</title>
</head>
<body>
<h1>Invite a friend</h1>
<p>Send your friend the invitation to play with you.</p>
<p><a href="native://copy?data=Play%20a%20round%20with%20me">Copy the invitation</a></p>
<p><a href="native://close">Close</a></p>
</body>
</html>
